// R8 names of Compose lazy lists (androidx.compose.foundation.lazy): `y_2` a LazyListScope, whose `c` adds
// count items (key, item content as made by `x.g_2.D`); `i_2` LazyItemScope.
package o

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import x.ComposableBlock

class y_2(val scope: LazyListScope) {
    fun c(count: Int, key: ((Int) -> Any)?, itemContent: ComposableBlock) =
        scope.items(count, key, itemContent = itemContent.indexed<LazyItemScope>())
}

typealias i_2 = LazyItemScope
