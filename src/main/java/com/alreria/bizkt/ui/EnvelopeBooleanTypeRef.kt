package com.alreria.bizkt.ui

import com.fasterxml.jackson.core.type.TypeReference
import com.alreria.bizkt.proguard.Envelope

// type refs used via jackson TypeReference
class EnvelopeBooleanTypeRef : TypeReference<Envelope<Boolean>>()
