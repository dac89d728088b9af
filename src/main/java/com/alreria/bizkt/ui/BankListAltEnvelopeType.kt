/*
 * Jackson type token for decoding an Envelope whose data is a DataTransOBankCard list.
 */
package com.alreria.bizkt.ui

import com.fasterxml.jackson.core.type.TypeReference
import com.alreria.bizkt.proguard.DataTransOBankCard
import com.alreria.bizkt.proguard.Envelope

class BankListAltEnvelopeType : TypeReference<Envelope<List<DataTransOBankCard>>>()
