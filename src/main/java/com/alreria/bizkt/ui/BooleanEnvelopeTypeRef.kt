/*
 * Keeps the generic argument of Envelope<Boolean> at runtime for Jackson's readValue.
 */
package com.alreria.bizkt.ui

import com.fasterxml.jackson.core.type.TypeReference
import com.alreria.bizkt.proguard.Envelope

internal class BooleanEnvelopeTypeRef : TypeReference<Envelope<Boolean>>()
