/*
 * Jackson type token for reading an Envelope that holds a list of emergency contacts.
 */
package com.alreria.bizkt.ui

import com.fasterxml.jackson.core.type.TypeReference
import com.alreria.bizkt.proguard.EmgencyUserDato
import com.alreria.bizkt.proguard.Envelope

internal class EnvelopeContactListType : TypeReference<Envelope<List<EmgencyUserDato>>>()
