package com.alreria.bizkt.ui

class KtpSubmitHandler(val base: InfoUserBase) : (Unit) -> Unit {
    override fun invoke(p1: Unit) {
        // Hands the confirmation step to collectAndValidate as its callback.
        base.collectAndValidate(KtpSubmitAction(this))
    }
}
