package com.alreria.bizkt.ui

import com.fasterxml.jackson.core.type.TypeReference
import com.alreria.bizkt.proguard.Envelope

/**
 * 解析Boolean 类型的 data 字段
 */
class BooleanEnvelopeType : TypeReference<Envelope<Boolean>>()
