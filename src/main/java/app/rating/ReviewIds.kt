package app.rating

import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R

/** The views of the review prompt's layout. */
object ReviewIds {
    val PROMPT_MESSAGE = R.id.review_message
    val RATING_BAR = R.id.review_rating_bar
}

/** The review prompt's content layout, handed to AppCompatActivity(int). */
object ReviewTheme {
    val PROMPT_THEME = R.layout.activity_review
}
