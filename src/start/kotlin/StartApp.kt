/*
 * Runs the app under Robolectric as a start-up check: the tests print what they see and make no
 * assertions. start waits for the launch coroutines and echoes the debug log. mainScreen and
 * screenshot both go through showMainScreen, which builds the launcher activity, joins the
 * AppCoroutines jobs and idles the main looper before the screen is read. The nested Runner drops
 * the native-graphics screenshot test on hosts where it can't run.
 */
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.AppCoroutines
import java.io.File
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.model.FrameworkMethod
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tv.zenriro.plugin.assistant.integration.MainActivity

/**
 * `mvn -B -Pstart test`: starts the application (MainApplication, from the manifest) under Robolectric, then its
 * launcher activity: prints the texts the main screen shows and saves a screenshot of it under target/.
 */
@RunWith(StartApp.Runner::class)
@Config(sdk = [35])
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Joins only the jobs that are direct children of AppCoroutines.scope at this moment; a
        // job launched on the scope after the snapshot is not waited for.
        runBlocking { AppCoroutines.scope.coroutineContext.job.children.toList().joinAll() }
        println("== ${app.javaClass.name} started; debug.log:")
        // The log is read from the app's external files directory; when no debug.log exists, only
        // the header line above is printed.
        File(app.getExternalFilesDir(null), "debug.log").takeIf { it.exists() }?.forEachLine { println(it) }
    }

    @Test
    fun mainScreen() {
        val activity = showMainScreen()
        println("== ${activity.javaClass.name}: the texts the screen shows")
        // The decor view is searched for its first Compose root; the !! fails the test when the
        // screen holds no Compose content.
        val root = root(activity.window.decorView)!!
        for (node in root.semanticsOwner.getAllSemanticsNodes(true)) {
            // A node can carry both display text and editable text: both go on one printed line,
            // and a node with neither is skipped. The true argument asks for the merged semantics
            // tree.
            val texts = node.config.getOrNull(SemanticsProperties.Text).orEmpty() +
                listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText))
            if (texts.isNotEmpty()) println(texts.joinToString(" | "))
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h1400dp-xhdpi")
    fun screenshot() {
        val view = showMainScreen().window.decorView
        // The bitmap takes the decor view's laid-out size; the qualifiers above give a 411 by 1400
        // dp screen at xhdpi, which is two pixels per dp.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // A relative path, resolved against the JVM's working directory.
        val file = File("target/main-screen.png")
        // The quality of 100 has no effect on PNG, which is lossless; use closes the stream even
        // if compress throws.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot of the main screen: ${file.absolutePath}")
    }

    private fun showMainScreen(): MainActivity {
        // setup() takes the activity through create, start, resume and visible, so its content
        // exists before the jobs are joined.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        runBlocking { AppCoroutines.scope.coroutineContext.job.children.toList().joinAll() }
        // Idling after the join runs the main-thread work that is queued, so the screen shows the
        // results of the finished jobs.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Depth-first: returns the view itself if it is a Compose root, otherwise the first match
     * among its children in order; null for a leaf that is not one.
     */
    private fun root(view: View): RootForTest? = view as? RootForTest
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { root(group.getChildAt(it)) } }

    /** Robolectric's native graphics ship for x86-64 Linux and for macOS: elsewhere the screenshot is left out. */
    class Runner(klass: Class<*>) : RobolectricTestRunner(klass) {
        /**
         * Filtering here removes the method before it runs, so it is neither run nor reported as
         * failed; the reason is printed for each method left out.
         */
        override fun computeTestMethods(): List<FrameworkMethod> = super.computeTestMethods().filter {
            // Any method with a @GraphicsMode annotation counts as native, whatever mode it names.
            val native = it.getAnnotation(GraphicsMode::class.java) != null
            if (native && !nativeGraphics) {
                println("== no screenshot: Robolectric's native graphics don't load on ${System.getProperty("os.arch")}")
            }
            !native || nativeGraphics
        }

        private companion object {
            /**
             * Evaluated once, when the companion loads: true on any host whose OS name starts with
             * Mac, and on any host reporting amd64 or x86_64, whatever its OS.
             */
            val nativeGraphics = System.getProperty("os.name").startsWith("Mac") ||
                System.getProperty("os.arch") in setOf("amd64", "x86_64")
        }
    }
}
