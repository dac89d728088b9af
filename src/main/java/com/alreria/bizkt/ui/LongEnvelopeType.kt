/*
 * Carries the generic type Envelope<Long> to Jackson, which erasure would otherwise lose.
 */
package com.alreria.bizkt.ui

import com.fasterxml.jackson.core.type.TypeReference
import com.alreria.bizkt.proguard.Envelope

class LongEnvelopeType : TypeReference<Envelope<Long>>()
