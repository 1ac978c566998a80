/*
 * Declares an empty abstract base class annotated with FxBuilderDsl.
 */
package app.floating.config

import com.petterp.floatingx.assist.helper.FxBuilderDsl

@FxBuilderDsl
abstract class FxBuilderBase {

}
