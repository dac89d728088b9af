package com.alreria.bizkt.proguard

/**
 * 关系类型
 */
enum class TypeOfRelation {
    /**
     * Append new kinds after FRIEND so existing ordinals stay unchanged.
     */
    PARENT,//父母子女关系
    FRIEND//朋友关系
}
