package app.binding

import androidx.viewbinding.ViewBinding

/**
 * A binding written by hand for a Compose-hosting screen (PostTagsBinding): a ViewBinding whose
 * root holds the screen's views.
 */
interface ViewBindingHolder : ViewBinding
