package unnamed

import com.alreria.ed.views.widget.ContactRow

/** A contact row of the form and the server's id of the contact it shows. */
class ContactRowBinding(val row: ContactRow?, var id: Long?)
