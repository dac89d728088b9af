/*
 * Two-value operation kind: ADD or MODIFY, with no attached data.
 */
package com.alreria.bizkt.proguard

enum class OperateType{
    ADD,MODIFY
}
