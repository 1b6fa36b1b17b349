/*
 * Base fragment that inflates a view binding, builds a SplashViewModel from the subclass's
 * repository and runs the subclass hooks in a fixed order inside onCreateView. onCreate registers
 * a BackPressedCallback fed by the fragment arguments. goBack, addFragment and
 * showFragmentWithButton forward navigation to the host when it is a HomeActivity. The companion
 * holds the fixed language table that saveDefaultLanguage matches against the stored default
 * language, writing the match into shared preferences.
 */
package app.base

import app.util.Logger2
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.category.vm.SplashViewModel
import app.data.ApiClientFactory
import app.data.AppDataStore
import app.presenter.SplashRepository
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.ralvitor.sandiegoairport.network.models.CustomerLanguageModel
import com.ralvitor.sandiegoairport.ui.activities.HomeActivity
import androidx.viewbinding.ViewBinding

abstract class BaseFragment<B : ViewBinding, VM : ViewModel, R : BaseRepository> : Fragment() {

    /**
     * Reading this before onCreateView assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: VM
    val helper: ApiClientFactory = ApiClientFactory()
    /**
     * Assigned first in onCreateView, so every hook, onBeforeBind and initViews included, can use
     * it.
     */
    lateinit var binding: B

    /**
     * Kotlin already generates getViewModel and getBinding as JVM getters for the properties
     * above; JvmName renames these explicit functions so the two signatures do not clash.
     */
    @JvmName("viewModelOf")
    fun getViewModel() = viewModel
    @JvmName("bindingOf")
    fun getBinding() = binding

    /**
     * The two names of the binding hook: a subclass overrides either. The default of each hands
     * over to the other one, and createViewBinding throws when neither is overridden.
     */
    open fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        createViewBinding(inflater, container)

    open fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): B =
        throw IllegalStateException("${javaClass.simpleName} overrides neither inflateBinding nor createViewBinding")

    /**
     * Called on every onCreateView; its repository goes into the SplashViewModelFactory, which
     * only uses it when this fragment has no SplashViewModel yet.
     */
    abstract fun createRepository(): SplashRepository

    /** Other names of createRepository; without an override the repository talks to ContentApi. */
    open fun createViewModel(): SplashRepository = getFragmentRepository()

    open fun getFragmentRepository(): SplashRepository =
        SplashRepository(ApiClientFactory.createApi())

    /**
     * The view hooks (initViews is required, the others optional). initViews and onBindHook run before viewModel is assigned,
     * setListeners and createObserver after it.
     */
    abstract fun initViews()

    open fun onBindHook() {}

    open fun setListeners() {}

    open fun createObserver() {}


    /**
     * Only hands the fragment on while this one is attached and its activity is a HomeActivity;
     * otherwise, or on any exception, nothing happens.
     */
    fun addFragment(fragment: Fragment) {
        try {
            if (isAdded) {
                Logger2.log("CustomApp", "Inside add Fragment")
                if (requireActivity() is HomeActivity) {
                    val activity = requireActivity() as HomeActivity
                    activity.addFragment(fragment)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same guard as addFragment: the button and fragment reach HomeActivity.setLeftButton only
     * while attached to a HomeActivity.
     */
    fun showFragmentWithButton(leftButton: AMSTitleBar.LeftButton, fragment: Fragment) {

        try {
            if (isAdded) {
                if (requireActivity() is HomeActivity) {
                    val activity = requireActivity() as HomeActivity
                    activity.setLeftButton(leftButton, fragment)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike its siblings it has no try/catch, and BackPressedCallback wraps its calls; it does
     * nothing when detached or hosted by another activity.
     */
    fun goBack() {
        if (isAdded) {
            if (requireActivity() is HomeActivity) {
                val activity = requireActivity() as HomeActivity
                activity.removeFragment(this)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle: Bundle? = this@BaseFragment.arguments
        // With the fragment as lifecycle owner the callback is active only while the fragment is
        // started and is removed when it is destroyed; with no activity attached, nothing is
        // registered.
        activity?.onBackPressedDispatcher?.addCallback(this, BackPressedCallback(bundle, this))
    }

    /**
     * Runs right after binding is assigned and before createRepository, the factory and initViews.
     */
    open fun onBeforeBind() = Unit

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // An inflateBinding override must return a B; under erasure this cast is unchecked.
        binding = inflateBinding(inflater, container) as B
        onBeforeBind()
        // The factory is only consulted when the fragment's ViewModelStore has no SplashViewModel
        // yet; after a configuration change the existing instance is returned instead.
        val factory = SplashViewModelFactory(createRepository())
        val viewModelProvider = ViewModelProvider(this, factory)
        initViews()
        onBindHook()
        // The provider is always asked for SplashViewModel whatever VM is, since
        // SplashViewModelFactory builds nothing else; the cast to VM is unchecked.
        viewModel = viewModelProvider[SplashViewModel::class.java] as VM
        setListeners()
        createObserver()
        // The hooks above have all run before this view is returned to the fragment manager.
        return binding.root
    }

    companion object {
        /**
         * Builds a new array on each call. Each entry pairs an English name, a native title and a
         * code; codes mix case and length, and "Spanish (Argentina)" appears twice, as "es-ar" and
         * "es-AR".
         */
        fun getLanguages(): Array<CustomerLanguageModel> {
            return arrayOf(
                CustomerLanguageModel("Arabic", "عربي", "ar-ar"),
                CustomerLanguageModel("Afrikaans", "Afrikaans", "af-af"),
                CustomerLanguageModel("Amharic", "አማርኛ", "am-am"),
                CustomerLanguageModel("Bulgarian", "Български", "bg-bg"),
                CustomerLanguageModel("Czech", "Čeština", "cs-CZ"),
                CustomerLanguageModel("Finnish", "Suomi", "fi-fi"),
                CustomerLanguageModel("Croatian", "Hrvatski", "hr-hr"),
                CustomerLanguageModel("Indonesian", "Bahasa Indonesia", "id-ID"),
                CustomerLanguageModel("Malay", "Bahasa Melayu", "ms-my"),
                CustomerLanguageModel("Swahili", "Kiswahili", "sw"),
                CustomerLanguageModel("Zulu", "isiZulu", "zul"),
                CustomerLanguageModel("Catalan", "Català", "ca-ca"),
                CustomerLanguageModel("Catalan (Balear)", "Català (Balear)", "bal"),
                CustomerLanguageModel("Chinese (China)", "简体中文", "zh-cn"),
                CustomerLanguageModel("Chinese (Hong Kong)", "香港中文版", "zh-hk"),
                CustomerLanguageModel("Chinese (Taiwan)", "繁體中文", "zh-TW"),
                CustomerLanguageModel("Dutch", "Nederlands", "nl-nl"),
                CustomerLanguageModel("Dutch (Belgium)", "Nederlands (België)", "nl-be"),
                CustomerLanguageModel("Danish", "Dansk", "da-dk"),
                CustomerLanguageModel("English (Australia)", "English (Australia)", "en-au"),
                CustomerLanguageModel("English (Canada)", "English (Canada)", "en-ca"),
                CustomerLanguageModel("English (New Zealand)", "English (New Zealand)", "en-nz"),
                CustomerLanguageModel("English (South Africa)", "English (South Africa)", "en-za"),
                CustomerLanguageModel("English (UK)", "English (UK)", "en-gb"),
                CustomerLanguageModel("English (United States)", "English (United States)", "en-us"),
                CustomerLanguageModel("French (Belgium)", "Français de Belgique", "fr-be"),
                CustomerLanguageModel("French (Canada)", "Français du Canada", "fr-ca"),
                CustomerLanguageModel("French (France)", "Français", "fr-fr"),
                CustomerLanguageModel("German", "Deutsch", "de-de"),
                CustomerLanguageModel("German (Switzerland)", "Deutsch (Schweiz)", "de-ch"),
                CustomerLanguageModel("Hebrew", "עִבְרִית", "he-IL"),
                CustomerLanguageModel("Norwegian (Bokmål)", "Norsk bokmål", "nb-NO"),
                CustomerLanguageModel("Norwegian (Nynorsk)", "Norsk nynorsk", "nn-NO"),
                CustomerLanguageModel("Hindi", "हिन्दी", "hi-in"),
                CustomerLanguageModel("Spanish (Argentina)", "Español de Argentina", "es-ar"),
                CustomerLanguageModel("Italian", "Italiano", "it-it"),
                CustomerLanguageModel("Japanese", "日本語", "ja"),
                CustomerLanguageModel("Korean", "한국어", "ko-kr"),
                CustomerLanguageModel("Polish", "Polskie", "pl-PL"),
                CustomerLanguageModel("Persian", "فارسی", "fa-ir"),
                CustomerLanguageModel(
                    "Persian (Afghanistan)",
                    "فارسی (افغانستان)",
                    "fa-af"
                ),
                CustomerLanguageModel("Portuguese (Brazil)", "Português do Brasil", "pt-br"),
                CustomerLanguageModel("Portuguese (Portugal)", "Português", "pt-pt"),
                CustomerLanguageModel("Russian", "Русский", "ru-ru"),
                CustomerLanguageModel("Spanish (Argentina)", "Español de Argentina", "es-AR"),
                CustomerLanguageModel("Spanish (Chile)", "Español de Chile", "es-cl"),
                CustomerLanguageModel("Spanish (Colombia)", "Español de Colombia", "es-co"),
                CustomerLanguageModel("Spanish (Costa Rica)", "Español de Costa Rica", "es-cr"),
                CustomerLanguageModel("Spanish (Guatemala)", "Español de Guatemala", "es-gt"),
                CustomerLanguageModel("Spanish (Mexico)", "Español de México", "es-mx"),
                CustomerLanguageModel("Spanish (Peru)", "Español de Perú", "es-pe"),
                CustomerLanguageModel("Spanish (Puerto Rico)", "Español de Puerto Rico", "es-pr"),
                CustomerLanguageModel("Spanish (Spain)", "Español", "es-ES"),
                CustomerLanguageModel("Spanish (Uruguay)", "Español de Uruguay", "es-UY"),
                CustomerLanguageModel("Spanish (Venezuela)", "Español de Venezuela", "es-ve"),
                CustomerLanguageModel("Swedish", "Svenska", "sv-SE"),
                CustomerLanguageModel("Swiss German", "Schwyzerdütsch", "gsw"),
                CustomerLanguageModel("Thai", "ไทย", "th"),
                CustomerLanguageModel("Turkish", "Türkçe", "tr-TR"),
                CustomerLanguageModel("Vietnamese", "Tiếng Việt", "vi")
            )
        }
    }

    /**
     * Looks up the stored default language in getLanguages, saves the matching entry's name and
     * title under "defLanguageName" and "defLanguageTitle" in "CMS_SHARED_PREFERENCES" and returns
     * the name. It returns an empty string and writes nothing when there is no default language,
     * when no entry matches, or when any step throws, e.g. requireContext on a detached fragment.
     */
    fun saveDefaultLanguage(): String {
        var code: String = ""
        try {
            val languages = BaseFragment.getLanguages()
            // Creates the shared AppDataStore instance on first use if nothing else has.
            if (AppDataStore.instance == null) {
                AppDataStore.instance = AppDataStore()
            }
            val settings = AppDataStore.instance!!.loadSettings(this@BaseFragment.requireContext())

            var localeName = ""
            var languageTitle = ""
            if (settings?.general1?.default_language != null) {
                // Underscores are dropped, so "en_US" becomes "enUS" and can be compared with
                // codes whose hyphen is removed below.
                val defaultLang = settings.general1!!.default_language!!.replace("_", "")
                // Every entry of getLanguages() is checked; a later match overrides an earlier one.
                for (i in 0 until languages.size) {
                    val languageModel: CustomerLanguageModel = languages[i]
                    // E.g. "zh-TW" gives langOnly "zh" and langCountry "zhTW"; a code without a
                    // hyphen such as "ja" gives "ja" for both.
                    val langOnly = languageModel.code.split("-")[0]
                    val langCountry = languageModel.code.replace("-", "")
                    // A default language with a region is matched against the full code,
                    // otherwise only against the language part
                    if (defaultLang.length > 2) {
                        // E.g. "enUS" matches only "enus" from "en-us", ignoring case, giving
                        // "English (United States)"; a three-letter value such as "zul" also takes
                        // this branch and matches "zul".
                        if (langCountry.startsWith(defaultLang, true)) {
                            localeName = languageModel.name
                            languageTitle = languageModel.title
                        }
                    } else {
                        // E.g. "en" matches every English entry, so the last one, "English (United
                        // States)", wins; "es" ends on "Spanish (Venezuela)".
                        if (langOnly.startsWith(defaultLang, true)) {
                            localeName = languageModel.name
                            languageTitle = languageModel.title
                        }
                    }
                }
            }

            // The return value is the matched English name, not a language code; it stays empty
            // when nothing matched.
            code = localeName
            // Both keys are written only on a match, so values saved earlier survive a failed
            // lookup.
            if (localeName.isNotEmpty()) {
                val namePrefs = this@BaseFragment.requireContext()
                    .getSharedPreferences(
                        "CMS_SHARED_PREFERENCES",
                        Context.MODE_PRIVATE
                    )
                val nameEditor: SharedPreferences.Editor = namePrefs.edit()
                nameEditor.putString(
                    "defLanguageName",
                    localeName
                )
                // apply() commits to memory at once and writes to disk asynchronously.
                nameEditor.apply()


                val titlePrefs = this@BaseFragment.requireContext()
                    .getSharedPreferences(
                        "CMS_SHARED_PREFERENCES",
                        Context.MODE_PRIVATE
                    )
                val titleEditor: SharedPreferences.Editor = titlePrefs.edit()
                titleEditor.putString(
                    "defLanguageTitle",
                    languageTitle
                )
                // This second editor writes to the same preferences file as the first.
                titleEditor.apply()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return code
    }
}
