package ui.geometry

/**
 * The region a [ui.touch.RegionCallbacks] holds.
 */
class Plan private constructor() {
    companion object {
        /**
         * The constructor is private, so this is the only way to get a Plan; each call returns a
         * new one.
         */
        fun default(): Plan = Plan()
    }
}
