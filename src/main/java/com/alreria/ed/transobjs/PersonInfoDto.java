/*
 * A plain record with public fields and no logic; every value but id is text, childrenNumber and
 * residenceDuration included, and ApiClient's mapper ignores keys it lacks.
 */
package com.alreria.ed.transobjs;

/** The user's personal data (v2/record/person-info). An id of 0 or less means none saved yet. */
public class PersonInfoDto {
    public long id;
    public String fullName;
    public String familyNameInLaw;
    public String credentialNo;
    public String gender;
    public String lastEducation;
    public String maritalStatus;
    public String childrenNumber;
    public String residenceDuration;
    public String address;
    public String province;
    public String city;
    public String district;
}
