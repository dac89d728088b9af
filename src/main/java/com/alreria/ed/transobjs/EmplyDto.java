/*
 * Holds the work fields sent to and read from the employment endpoint as plain public fields, with
 * no logic.
 */
package com.alreria.ed.transobjs;

/** The user's work data (v2/record/employment). An id of 0 or less means none saved yet. */
public class EmplyDto {
    public long id;
    public String companyName;
    public String salary;
    public String companyPhone;
    public String companyProvince;
    public String companyCity;
    public String companyDistrict;
    public String companyAddress;
    public String profession;
}
