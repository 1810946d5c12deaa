/*
 * Checks which log messages a query filter lets through, for server and portal logs. A filter is
 * built from JSON text and a log type. Most assertions change one field of an otherwise passing
 * message, to show that field alone decides the result. Codes may be numbers or inclusive text
 * ranges, and service names, components, processes, requests and users each narrow what passes.
 */
package com.esri.arcgis.discovery.logging.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.esri.arcgis.discovery.logging.impl.LogMessage;

import java.util.Set;
import org.junit.jupiter.api.Test;

class LogQueryFilterTest {

    /**
     * Builds a message with only the fields the filters look at set; the other fields keep their
     * defaults.
     */
    private static LogMessage message(String source, long code, String process, String requestId, String user) {
        LogMessage m = new LogMessage();
        m.setSource(source);
        m.setCode(code);
        m.setProcess(process);
        m.setRequestID(requestId);
        m.setUser(user);
        return m;
    }

    private static boolean passes(String filter, LogQueryType type, LogMessage m) {
        // Builds a new filter for each call, so no filter is shared between checks.
        return new LogQueryFilter(filter, type).doesMessagePass(m);
    }

    @Test
    void serverFilterChecksCodesProcessesRequestsAndServices() {
        String filter = "{\"codes\": [9000, \"9010-9012\"], \"processIds\": [4120], \"requestIds\": [\"a1\"],"
                + " \"services\": [\"Maps/Parcels.MapServer\", \"Roads.MapServer\"], \"machines\": \"*\"}";
        LogQueryFilter f = new LogQueryFilter(filter, LogQueryType.SERVER);
        // The text range "9010-9012" is inclusive at both ends and adds three codes beside 9000.
        assertEquals(Set.of(9000, 9010, 9011, 9012), f.getCodes());
        assertEquals(Set.of("Maps/Parcels.MapServer", "Roads.MapServer"), f.getServiceNames());

        assertTrue(f.doesMessagePass(message("Maps/Parcels.MapServer", 9011, "4120", "a1", "u")));
        // Service names match regardless of case.
        assertTrue(f.doesMessagePass(message("maps/parcels.mapserver", 9000, "4120", "a1", "u")));
        assertTrue(f.doesMessagePass(message("Roads.MapServer", 9000, "4120", "a1", "u")));
        // A service matches only together with its folder. Roads.MapServer is listed at the top
        // level, so the same name under Maps fails, and so does Parcels under another folder.
        assertFalse(f.doesMessagePass(message("Maps/Roads.MapServer", 9000, "4120", "a1", "u")));
        assertFalse(f.doesMessagePass(message("Other/Parcels.MapServer", 9000, "4120", "a1", "u")));
        assertFalse(f.doesMessagePass(message("Maps/Parcels.MapServer", 9013, "4120", "a1", "u")));
        assertFalse(f.doesMessagePass(message("Maps/Parcels.MapServer", 9000, "77", "a1", "u")));
        // A process that is not a number fails, just as a wrong number does.
        assertFalse(f.doesMessagePass(message("Maps/Parcels.MapServer", 9000, "x", "a1", "u")));
        assertFalse(f.doesMessagePass(message("Maps/Parcels.MapServer", 9000, "4120", "b2", "u")));
        // only services were asked for, so the server's own components are left out
        assertFalse(f.doesMessagePass(message("Admin", 9000, "4120", "a1", "u")));
    }

    @Test
    void codeRangeAsTextAndAWrongRange() {
        LogQueryFilter f = new LogQueryFilter("{\"codes\": \"9000-9002\"}", LogQueryType.SERVER);
        // A single text range also works in place of a list.
        assertEquals(Set.of(9000, 9001, 9002), f.getCodes());
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> new LogQueryFilter("{\"codes\": \"9100-9000\"}", LogQueryType.SERVER));
        // Bounds in reverse order are rejected, and the error message names the codes field.
        assertTrue(e.getMessage().contains("'codes'"), e.getMessage());
    }

    @Test
    void adminComponentsOfTheServer() {
        String filter = "{\"server\": [\"Admin\", \"Security\", \"NotAComponent\"]}";
        LogQueryFilter f = new LogQueryFilter(filter, LogQueryType.SERVER);
        // Component names are kept in upper case, and unknown names are dropped.
        assertEquals(Set.of("ADMIN", "SECURITY"), f.getAdminComponents());
        assertTrue(f.doesMessagePass(message("Admin", 1, "1", "", "")));
        assertFalse(f.doesMessagePass(message("Publishing", 1, "1", "", "")));
        // Asking only for server components leaves services out.
        assertFalse(f.doesMessagePass(message("Maps/Parcels.MapServer", 1, "1", "", "")));

        LogQueryFilter all = new LogQueryFilter("{\"server\": \"*\"}", LogQueryType.SERVER);
        assertTrue(all.doesMessagePass(message("Publishing", 1, "1", "", "")));
        // A wildcard for server components passes every component but still no service.
        assertFalse(all.doesMessagePass(message("Maps/Parcels.MapServer", 1, "1", "", "")));
    }

    @Test
    void noFilterLetsEverythingPass() {
        // With no filter text, both components and services pass.
        assertTrue(passes(null, LogQueryType.SERVER, message("Admin", 5, "1", "r", "u")));
        assertTrue(passes(null, LogQueryType.SERVER, message("Maps/Parcels.MapServer", 5, "1", "r", "u")));
        assertTrue(passes("{\"services\": \"*\", \"server\": \"*\"}", LogQueryType.SERVER,
                message("Maps/Parcels.MapServer", 5, "1", "r", "u")));
    }

    @Test
    void portalFilterChecksComponentsCodesAndUsers() {
        String filter = "{\"portal\": [\"Sharing\"], \"codes\": [219999], \"users\": [\"admin\"]}";
        assertTrue(passes(filter, LogQueryType.PORTAL, message("Sharing", 219999, "", "", "admin")));
        // A portal filter narrows by component, code and user, and changing any one of the three
        // makes the message fail.
        assertFalse(passes(filter, LogQueryType.PORTAL, message("Portal Admin", 219999, "", "", "admin")));
        assertFalse(passes(filter, LogQueryType.PORTAL, message("Sharing", 219999, "", "", "guest")));
        assertFalse(passes(filter, LogQueryType.PORTAL, message("Sharing", 1, "", "", "admin")));
        assertTrue(passes("{\"portal\": \"*\"}", LogQueryType.PORTAL, message("Portal Admin", 1, "", "", "x")));
        // The portal wildcard passes any portal component but not a service name.
        assertFalse(passes("{\"portal\": \"*\"}", LogQueryType.PORTAL, message("Maps/Parcels.MapServer", 1, "", "", "x")));
    }
}
