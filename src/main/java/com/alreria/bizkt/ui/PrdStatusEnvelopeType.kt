/*
 * Keeps the full generic type Envelope<PrdStatusIt> at runtime for Jackson's readValue in
 * PrdStatusRequest.
 */
package com.alreria.bizkt.ui

import com.fasterxml.jackson.core.type.TypeReference
import com.alreria.bizkt.proguard.Envelope
import com.alreria.ed.transobjs.PrdStatusIt

class PrdStatusEnvelopeType : TypeReference<Envelope<PrdStatusIt>>()
