import app.AppCoroutines
import java.io.File
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** `mvn -B -Pstart test`: starts the application (MainApplication, from the manifest) under Robolectric. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        runBlocking { AppCoroutines.scope.coroutineContext.job.children.toList().joinAll() }
        println("== ${app.javaClass.name} started; debug.log:")
        File(app.getExternalFilesDir(null), "debug.log").takeIf { it.exists() }?.forEachLine { println(it) }
    }
}
