/*
 * Jackson type token for Envelope<List<DataTransOBankCard>>, used by requestBankList to parse the
 * decrypted body.
 */
package com.alreria.bizkt.ui

import com.fasterxml.jackson.core.type.TypeReference
import com.alreria.bizkt.proguard.DataTransOBankCard
import com.alreria.bizkt.proguard.Envelope

class BankListEnvelopeType : TypeReference<Envelope<List<DataTransOBankCard>>>()
