package com.alreria.bizkt.ui

import com.fasterxml.jackson.core.type.TypeReference
import com.alreria.bizkt.proguard.Envelope

/**
 * Subclassing captures Envelope<Boolean> as the generic supertype Jackson reads at runtime.
 */
private class BooleanEnvelopeType : TypeReference<Envelope<Boolean>>()
