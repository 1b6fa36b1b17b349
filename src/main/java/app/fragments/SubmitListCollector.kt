/*
 * Collects ListItem values from a flow and submits each one to the content fragment's binding
 * adapter, logging every emission.
 */
package app.fragments

import app.model.ListItem
import app.util.Logger2
import kotlinx.coroutines.flow.FlowCollector

class SubmitListCollector(private val fragment: ContentFragment): FlowCollector<ListItem>{
    override suspend fun emit(value: ListItem) {
        Logger2.log("CustomApp", "Inside submit list")
        fragment.binding.adapter.submitList(value)
    }
}
