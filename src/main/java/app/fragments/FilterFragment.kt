/*
 * Shows a filter screen built from a host's filter and sends the user's choices back to that host.
 * When the view is created, the host's temporary filter becomes appliedFilter, a deep copy becomes
 * tempFilter, and buildFilterItems turns its attribute list into groups of selectable values for
 * the categoryItems view. When that view reports its items through onFiltersUpdated, they are
 * rebuilt into AttributeValues, handed to the host's onAttributesUpdated, and the fragment asks
 * HomeActivity to remove it. Cancel and the title bar's right button reload the host's applied
 * filter through resetTempFilter.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.base.BaseFragment
import app.category.vm.SplashViewModel
import androidx.fragment.app.Fragment
import app.titlebar.TitleBarListener
import app.data.ApiClientFactory
import app.filter.FilterHost
import app.filter.FilterItem
import app.filter.FilterListener
import app.presenter.SplashRepository
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.ralvitor.sandiegoairport.network.models.AttributeValues
import com.ralvitor.sandiegoairport.network.models.ValueListFilter
import com.ralvitor.sandiegoairport.network.response.Values
import com.ralvitor.sandiegoairport.ui.activities.HomeActivity
import com.ralvitor.sandiegoairport.databinding.FragmentFilterBinding

class FilterFragment : BaseFragment<FragmentFilterBinding, SplashViewModel, SplashRepository>(), TitleBarListener, FilterHost, FilterListener {

    /**
     * Source of the starting filter and receiver of the result; it has to be assigned before
     * onViewCreated, or the screen starts from the fragment's own default filters.
     */
    var filterHost: FilterHost? = null
    private var appliedFilter: ValueListFilter = ValueListFilter()  // le filtre appliqué
    /**
     * Deep copy of appliedFilter, so changes to it leave appliedFilter untouched; handed out by
     * getTempFilter.
     */
    private var tempFilter: ValueListFilter = ValueListFilter()     // filtre temporaire
    private var pendingFilter = ValueListFilter()

    override fun createRepository(): SplashRepository {
        return SplashRepository(
            ApiClientFactory.createApi(helper)
        )
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return FragmentFilterBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
    }

    /**
     * Receives the groups from categoryItems, which gets this fragment as its listener in
     * onViewCreated. Each group becomes an AttributeValues whose attributeList holds every child
     * and whose selectedAttributeList holds only the selected ones; a group with children A
     * (selected) and B gives all = [A, B] and selected = [A], with the same object for A in both
     * lists.
     */
    override fun onFiltersUpdated(filters: List<FilterItem>) {
        // Réinitialiser pendingFilter
        pendingFilter = ValueListFilter()
        // Reconstruire la liste
        val newAttributes = ArrayList<AttributeValues>()
        // Parcourir les items envoyés par ComposeView
        for (groupItem in filters) {
            val attribute = AttributeValues()
            attribute.aId = groupItem.id
            attribute.aLabel = groupItem.label

            val selected = ArrayList<Values>()
            val all = ArrayList<Values>()
            // A group with null children yields two empty lists rather than being skipped.
            for (child in groupItem.children ?: emptyList()) {
                val value = Values()
                if (child.selected) {
                    value.id = child.id
                    value.name = child.label
                    selected.add(value)
                }
                value.id = child.id
                value.name = child.label
                all.add(value)
            }
            attribute.selectedAttributeList = selected
            attribute.attributeList = all
            newAttributes.add(attribute)
        }
        // The host is told before the fragment is removed; if removal fails, for instance because
        // the activity is not a HomeActivity, the exception is only printed and the host keeps the
        // update.
        pendingFilter.attributeList = newAttributes
        // Notifie le parent
        filterHost?.onAttributesUpdated(newAttributes)
        // Ferme le fragment
        try {
            (requireActivity() as HomeActivity).removeFragment(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reloads from the host's getFilter, keeping the current appliedFilter when there is no host,
     * redraws the items, then copies the result into tempFilter, so unsaved selections are
     * dropped. attributeList must be non-null, and no exception is caught here.
     */
    private fun resetTempFilter() {
        appliedFilter = filterHost?.getFilter() ?: appliedFilter
        buildFilterItems(appliedFilter.attributeList!!)
        tempFilter = appliedFilter.deepCopy()
    }

    fun buildFilterItems(attributes: ArrayList<AttributeValues>) {
        try {
            val filtersList = ArrayList<FilterItem>()

            for (item in attributes) {
                val filterItem = FilterItem().apply {
                    id = item.aId
                    label = item.aLabel
                }
                item.selectedAttributeList.size

                filterItem.children = item.attributeList.map { child ->
                    FilterItem().apply {
                        id = child.id
                        label = child.name

                        // Selection is matched by id only: values 1, 2, 3 with selected [2] give
                        // three children, of which only 2 is marked selected.
                        selected = item.selectedAttributeList.filter { f -> f.id == child.id }.isNotEmpty()
                    }
                }

                // The hiding flags come from appliedFilter, not from the attributes argument, so
                // both must describe the same filter.
                if (appliedFilter.isFromTags && (item.aId == "post_tag")) {
                    // Tag field is invisible
                } else if(appliedFilter.isFromCategory && item.aId == "category") {
                    // Category field is invisible
                } else
                    filtersList.add(filterItem)
            }

            // With no visible group the view keeps its previous items instead of being cleared.
            if(filtersList.size > 0)
            {
                binding.categoryItems.filterItems = filtersList.toList()
                binding.categoryItems.refreshFilters()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onSearchQuery(query: String) {
    }

    override fun onAttributesUpdated(attributes: ArrayList<AttributeValues>) {

    }

    override fun onFilterReset() {
    }

    override fun onApplyFilter() {
    }

    override fun onFilterCancel() {
        resetTempFilter()
    }

    override fun getFilter(): ValueListFilter {
        return appliedFilter
    }

    override fun getTempFilter(): ValueListFilter {
        return tempFilter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleBarFilter.setTitleBarListener(this)
        binding.titleBarFilter.setTitleBarHeading("Filter")
        binding.titleBarFilter.setRightButton(AMSTitleBar.RightButton.NONE)

        try {
            filterHost?.let{
                // Starts from the host's temporary filter, so selections the host has not applied
                // yet appear on screen, whereas cancel later reloads from getFilter.
                appliedFilter = it.getTempFilter()
                tempFilter = appliedFilter.deepCopy()
            }
            if (appliedFilter != null) {
                binding.categoryItems.setFilterListener(this)
                buildFilterItems(appliedFilter.attributeList!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onTitleBarAction(leftButton: AMSTitleBar.LeftButton) {
        handleLeftButtonClick(leftButton, this)
    }

    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {
        resetTempFilter()
    }

    /**
     * The title bar's left button on the filter screen: BACK closes it (through the activity, as
     * every screen's left button does), MENU opens the menu.
     */
    private fun handleLeftButtonClick(button: AMSTitleBar.LeftButton, fragment: Fragment) {
        showFragmentWithButton(button, fragment)
    }
}
