/*
 * Checks that a class load held up by the loaders' lock goes on once unlock is called from another
 * thread. The test compiles an empty class for the DEMO client in a fresh sample home and takes
 * the lock. It starts a loading thread, waits until that thread is in a timed wait, and then
 * unlocks from a second thread. Both threads must finish, and the class must come from the
 * client's loader.
 */
package com.melsania.compiler;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Loading compiled rules while the loaders are locked (bundle unpacking) and unlocked.
 */
public class MelsaNiaClassLoaderTest
{
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    @Test
    public void unlockLetsTheWaitingLoadersGoOn() throws Exception
    {
        new MelsaNiaCompiler(MelsaNiaCompilerTest.sampleHome(home)).compileClass("Client", "DEMO",
            "package com.melsania.rules.Client.CDEMO;\n\npublic class PingAggregationRules {\n}\n");

        final MelsaNiaClassLoader loader = MelsaNiaClassLoader.getInstance("Client", "DEMO");
        // A one-element array lets the anonymous thread hand back the loaded class.
        final Class[] loaded = new Class[1];
        // The lock must be held before the load starts, or nothing would wait.
        assertTrue(MelsaNiaClassLoader.lock());
        try
        {
            Thread waiting = new Thread()
            {
                public void run()
                {
                    try
                    {
                        loaded[0] = loader.loadClass("com.melsania.rules.Client.CDEMO.PingAggregationRules");
                    }
                    catch (ClassNotFoundException e)
                    {
                    }
                }
            };
            Thread unlock = new Thread()
            {
                public void run()
                {
                    MelsaNiaClassLoader.unlock();
                }
            };
            // Daemon threads keep a hung thread from holding the JVM open after the joins time
            // out.
            waiting.setDaemon(true);
            unlock.setDaemon(true);
            waiting.start();
            // The loop polls until the loading thread sits in a timed wait, which here means the
            // lock is holding it up.
            while (waiting.getState() != Thread.State.TIMED_WAITING)
            {
                Thread.sleep(10);
            }
            unlock.start();
            unlock.join(5000);
            // Unlock runs on its own thread with a 5-second join, so a hanging unlock fails the
            // test instead of hanging it.
            assertFalse("unlock() does not return", unlock.isAlive());
            waiting.join(5000);
            // If the load failed or had not finished, loaded[0] is null and this throws.
            assertSame(loader, loaded[0].getClassLoader());
        }
        finally
        {
            // Unlocking again in finally means a failed test leaves no lock behind for later
            // tests.
            MelsaNiaClassLoader.unlock();
        }
    }
}
