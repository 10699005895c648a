package compose

import ui.MainContent
import x.h_2

object ContentLambda :
    Function2<h_2, Int, Unit> {

    /**
     * Skipping needs (changed and 11) xor 2 == 0, so 2 may skip and 3 always renders.
     */
    override fun invoke(composer: h_2, changed: Int) {
        // Skip when the changed mask allows it and the composer is skipping
        if (changed and 11 xor 2 == 0 && composer.k()) {
            composer.i()
        } else {
            MainContent.render(null, composer, 0, 1)
        }
    }
}
