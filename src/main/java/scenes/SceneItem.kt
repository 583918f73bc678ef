/*
 * Wraps one sound preset as a scene; equality follows the preset.
 */
package scenes

import app.sound.Preset

data class SceneItem(val scene: Preset)
