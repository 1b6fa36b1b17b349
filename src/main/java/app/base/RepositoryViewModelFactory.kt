/*
 * Lets a ViewModelProvider build AdminViewModel around a UserApi; a request for AdminViewModel or
 * one of its supertypes gets a new instance, and any other class throws IllegalArgumentException.
 */
package app.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.category.vm.AdminViewModel
import app.data.UserApi

class RepositoryViewModelFactory(private val repository: UserApi) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(AdminViewModel::class.java)) {
            return AdminViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
