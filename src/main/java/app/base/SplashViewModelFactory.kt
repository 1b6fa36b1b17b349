/*
 * Builds SplashViewModel for a ViewModelProvider, as BaseFragment.onCreateView requests, from a
 * repository that must be a SplashRepository or the cast throws; other model classes throw
 * IllegalArgumentException.
 */
package app.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.category.vm.SplashViewModel
import app.presenter.SplashRepository

class SplashViewModelFactory(private val repository: BaseRepository) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(SplashViewModel::class.java)) {
            return SplashViewModel(repository as SplashRepository) as T
        }
        throw IllegalArgumentException("------ViewModel Class not found!")
    }
}
