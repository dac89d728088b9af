package com.alreria.bizkt.ui

import com.fasterxml.jackson.core.type.TypeReference
import com.alreria.bizkt.proguard.Envelope
import com.alreria.bizkt.proguard.InfoCustomerInfoDataTransO

/** 最高额度查询响应的反序列化类型。 */
class EnvelopeInfoTypeReference : TypeReference<Envelope<InfoCustomerInfoDataTransO>>()
