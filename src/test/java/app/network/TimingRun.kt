package app.network
import org.junit.runner.JUnitCore
import org.junit.runner.Description
import org.junit.runner.notification.RunListener
object TimingRun {
    @JvmStatic fun main(args: Array<String>) {
        val core = JUnitCore()
        var t = 0L
        core.addListener(object : RunListener() {
            override fun testStarted(d: Description) { t = System.currentTimeMillis() }
            override fun testFinished(d: Description) { println("TIME ${d.methodName}: ${System.currentTimeMillis() - t} ms") }
            override fun testFailure(f: org.junit.runner.notification.Failure) { println("FAIL ${f.description.methodName}: ${f.message}\n${f.trace.take(3000)}") }
        })
        val r = core.run(*args.map { Class.forName(it) }.toTypedArray())
        println("total ${r.runTime} ms, failures ${r.failureCount}")
        System.exit(0)
    }
}
