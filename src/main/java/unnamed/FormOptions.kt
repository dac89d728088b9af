/*
 * Defines fixed choice lists for a form, each an OptionSet that pairs the strings named as API
 * values with Android string resource ids for their labels. The properties are built once, when
 * FormOptions is first accessed, and are then shared by every caller. In each set the two lists
 * have the same length and are written in step, so adding, removing or reordering an entry means
 * changing both lists at the same position.
 */
package unnamed

import com.idcastunai.yudcas.R

/**
 * Holds only read-only values, so it keeps no state that changes after the sets are built.
 */
object FormOptions {

    /**
     * Has two entries, with one label for each value.
     */
    val gender = OptionSet(
        apiValues = listOf("MALE", "FEMALE"),
        labelResIds = listOf(R.string.dp, R.string.dq)
    )

    /**
     * Has four values and four labels, paired in the order written.
     */
    val maritalStatus = OptionSet(
        apiValues = listOf("MARRIED", "SINGLE", "DIVORCED", "WIDOWED"),
        labelResIds = listOf(R.string.o, R.string.a5, R.string.i, R.string.ad)
    )

    /**
     * Lists the three diploma values first and then SD through S3, and the labels follow that same
     * order.
     */
    val education = OptionSet(
        apiValues = listOf("DIPLOMA_I", "DIPLOMA_II", "DIPLOMA_III", "SD", "SLTP", "SLTA", "S1", "S2", "S3"),
        labelResIds = listOf(R.string.f, R.string.g, R.string.h, R.string.a4, R.string.a8, R.string.a7, R.string.a1, R.string.a2, R.string.a3)
    )

    /**
     * Has forty values and forty labels, both set out in rows of five, so each label sits at the
     * same row and column as its value; OTHER and R.string.o9 come last.
     */
    val occupation = OptionSet(
        apiValues = listOf(
            "ACCOUNTING", "WAITER", "SELFEMPLOYED", "CUSTOMER_SERVICE", "ENGINEER",
            "EXECUTIVE", "INFORMATION_TECHNOLOGY", "CONSULTANT", "MARKETING", "TEACHER",
            "MILITARY", "RETIRED", "STUDENT", "ENTREPRENEUR", "POLICE",
            "FARMER", "FISHERMAN", "BREEDER", "DOCTOR", "MEDICAL_PERSONNEL",
            "LAWYER", "CHEF", "RESEARCHER", "DESIGNER", "ARCHITECT",
            "WORKERS_ART", "SECURITY", "BROKER", "DISTRIBUTOR", "AIR_TRANSPORTATION",
            "SEA_TRANSPORTATION", "LAND_TRANSPORTATION", "LABOR", "CRAFTSMAN", "HOUSEWIFE",
            "INFORMAL_WORKERS", "STATE_OFFICIALS", "GOVERNMENT_EMPLOYEE", "GENERAL_ADMINISTRATION", "OTHER"
        ),
        labelResIds = listOf(
            R.string.ba, R.string.v5, R.string.s4, R.string.eq, R.string.fb,
            R.string.ff, R.string.go, R.string.el, R.string.k_, R.string.t6,
            R.string.ke, R.string.rq, R.string.sx, R.string.fc, R.string.qc,
            R.string.fo, R.string.ft, R.string.c4, R.string.f8, R.string.kb,
            R.string.ha, R.string.cn, R.string.rm, R.string.ez, R.string.bq,
            R.string.vl, R.string.rz, R.string.c5, R.string.f5, R.string.bf,
            R.string.rs, R.string.h6, R.string.h5, R.string.en, R.string.ga,
            R.string.gm, R.string.sp, R.string.g3, R.string.fw, R.string.o9
        )
    )

    /**
     * Has four income bands from BELOW_2M up to OVER_8M, with the labels in that order.
     */
    val income = OptionSet(
        apiValues = listOf("BELOW_2M", "BETWEEN_2M_4M", "BETWEEN_4M_8M", "OVER_8M"),
        labelResIds = listOf(R.string.by, R.string.b, R.string.c, R.string.t)
    )

    /**
     * Has six values from ZERO to OVER_FOUR, and the last one covers any count above four.
     */
    val childrenCount = OptionSet(
        apiValues = listOf("ZERO", "ONE", "TWO", "THREE", "FOUR", "OVER_FOUR"),
        labelResIds = listOf(R.string.af, R.string.q, R.string.ab, R.string.a_, R.string.k, R.string.u)
    )

    /**
     * Has five periods from THREE_MONTH to OVER_TWO_YEAR, with one label for each.
     */
    val paymentPeriod = OptionSet(
        apiValues = listOf("THREE_MONTH", "SIX_MONTH", "ONE_YEAR", "TWO_YEAR", "OVER_TWO_YEAR"),
        labelResIds = listOf(R.string.aa, R.string.a6, R.string.r, R.string.ac, R.string.v)
    )
}
