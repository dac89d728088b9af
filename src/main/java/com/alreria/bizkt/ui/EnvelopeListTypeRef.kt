/*
 * Named subclass that keeps the full generic type Envelope<List<PrdDetailItem>> available to
 * Jackson despite erasure.
 */
package com.alreria.bizkt.ui

import com.fasterxml.jackson.core.type.TypeReference
import com.alreria.bizkt.proguard.Envelope
import com.alreria.ed.transobjs.PrdDetailItem

class EnvelopeListTypeRef : TypeReference<Envelope<List<PrdDetailItem>>>()
