/*
 * Checks, one photo at a time, that the InfoUserBase's saved identity and household files are
 * linked to a loan by calling useCustomerFile with the given params. Calls run in list order:
 * front ID photo, back ID photo, then household file. Each call must return a triple whose third
 * value is ApiResult.Success.
 */
package com.alreria.bizkt.ui

import unnamed.ApiResult
import unnamed.TaskScope

/** True once every profile photo that still has a customer file id is linked to the loan (params carry the loanId). */
class ValidateUploadsCoroutine(private val base: InfoUserBase, private val params: Map<String, Any>) : suspend (TaskScope) -> Boolean {
    override suspend fun invoke(scope: TaskScope): Boolean =
            // Photos still carrying a customer file id are linked to the loan instead of uploaded again
            // Only files that still hold a server id (neither -1 nor 0) are linked to the loan.
            // all() stops at the first failed link, and an empty list counts as ready, so the
            // person info is then posted with no linking calls.
            listOf(base.idPhotoFile, base.idPhotoBackFile, base.householdRegisterFile)
                .filter { it.id != -1L && it.id != 0L }
                .all { base.useCustomerFile(params, it).third is ApiResult.Success }
}
