package app.model

import com.ralvitor.sandiegoairport.network.response.Content

/**
 * One page or post as the content screen shows it: its id, its title and its content blocks,
 * already in position order (ContentPositionComparator). SubmitListCollector hands it to the
 * screen's adapter.
 */
class ListItem(
    val id: String,
    val title: String?,
    val blocks: List<Content>
)
