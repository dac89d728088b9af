/*
 * Holds an emergency contact with its id; toUI keeps name, mobile and relation and drops the id.
 */
package com.alreria.bizkt.proguard



data class EmgencyUserDato constructor(
    val name: String?,
    val mobile: String?,
    val relation: String?,
    val id:Long
){
    fun toUI() = EmgencyVM(
        name,
        mobile,
        relation
    )
}
