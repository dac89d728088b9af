/*
 * Jackson type token for reading an Envelope holding a Boolean.
 */
package com.alreria.bizkt.ui

import com.fasterxml.jackson.core.type.TypeReference
import com.alreria.bizkt.proguard.Envelope

internal class EnvelopeBooleanType : TypeReference<Envelope<Boolean>>()
