package collection

/**
 * The four forms of the e-mail screen: full-screen onboarding, the in-app screen with a "no thanks"
 * link, the centred in-app dialog and the pre-discount sheet.
 */
enum class CollectionUiType {
    /**
     * ConsentStore keys its stored answers by these names, so renaming a constant loses the
     * answer.
     */
    ONBOARDING,
    IN_APP,
    IN_APP_DIALOG,
    PRE_DISCOUNT
}
