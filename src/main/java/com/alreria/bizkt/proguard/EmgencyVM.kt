/*
 * Holds an emergency contact for display and converts it to request models; the companion builds
 * friend or parent contacts from a list.
 */
package com.alreria.bizkt.proguard



data class EmgencyVM constructor(
    val name: String?,
    val mobile: String?,
    val relation: String?
) {

    fun toModel():EmergencyDataTro {
        return EmergencyDataTro(
            name,mobile, relation
        )
    }

    fun toLoanModel(id:Long)= EmgencyLoanDato(
        name,mobile,
        relation, id
    )

    companion object {

        // Reads list[0] as name and list[1] as mobile, so a list with fewer than two items throws
        // IndexOutOfBoundsException.
        fun newFriend(list: List<String>)= EmgencyVM(list[0],list[1],TypeOfRelation.FRIEND.name)
        fun newParent(list: List<String>)= EmgencyVM(list[0],list[1],TypeOfRelation.PARENT.name)
    }
}
