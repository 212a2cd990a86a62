/*
 * Runs the batch compiler over every service of one client in a freshly copied sample home. It
 * then checks both the per-service error map it returns and the class files it leaves in the
 * compiled-rules folder.
 */
package com.melsania.compiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Batch compiling a client's services (BatchCompiler, BundlePacker).
 */
public class ParallelCompilerTest
{
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    @Test
    public void compilesEveryServiceOfTheClient() throws Exception
    {
        HashMap errors = new ParallelCompiler(MelsaNiaCompilerTest.sampleHome(home)).compile("Client", "DEMO");
        // The error map holds one entry per file in the client's services folder, so a service the
        // compiler left out would make the counts differ.
        assertEquals(new File(home.getRoot(), "config/melsania/Client/DEMO/services").list().length, errors.size());
        // An empty set, not a missing entry, marks a service that compiled with no errors; an
        // absent key would give null and fail this check.
        assertEquals(new HashSet(), errors.get("OTA_PingRQ"));
        assertEquals(new HashSet(), errors.get("OTA_HotelAvailRQ"));
        File classes = new File(home.getRoot(), "config/compiledRules/Client/DEMO/com/melsania/rules/Client/CDEMO");
        assertTrue(new File(classes, "OTAPingRQAggregationRules.class").isFile());
        assertTrue(new File(classes, "OTAHotelAvailRQAggregationRules.class").isFile());
    }
}
