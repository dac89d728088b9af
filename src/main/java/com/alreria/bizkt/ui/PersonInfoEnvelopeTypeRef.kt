/*
 * Jackson type token for reading an Envelope that carries a PersonInfoDto payload.
 */
package com.alreria.bizkt.ui

import com.fasterxml.jackson.core.type.TypeReference
import com.alreria.bizkt.proguard.Envelope
import com.alreria.ed.transobjs.PersonInfoDto

class PersonInfoEnvelopeTypeRef : TypeReference<Envelope<PersonInfoDto>>()
