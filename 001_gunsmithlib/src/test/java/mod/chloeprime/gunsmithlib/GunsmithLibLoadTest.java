/*
 * Checks in one test that the host built the mod instance, listed PapiRegistration as a subscriber
 * and, through client setup, left ChargeProgressPapi registered in PapiRegistry.
 */
package mod.chloeprime.gunsmithlib;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mod.chloeprime.gunsmithlib.client.papi.ChargeProgressPapi;
import mod.chloeprime.gunsmithlib.client.papi.PapiRegistration;
import mod.chloeprime.gunsmithlib.client.papi.framework.PapiRegistry;

import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.Test;

class GunsmithLibLoadTest {
    @Test
    void hostConstructsTheModAndRegistersItsSubscribers() {
        TestHost.get();
        // On failure, the message joins the host's recorded failures one per line, so the cause of
        // a failed construction shows up.
        assertInstanceOf(GunsmithLib.class, StandInHost.mods().get(GunsmithLib.MOD_ID), String.join("\n", StandInHost.failures()));
        assertTrue(StandInHost.subscribers().contains(PapiRegistration.class.getName()), StandInHost.subscribers().toString());
        // The client setup event reached the subscriber, so the placeholder is registered.
        assertTrue(PapiRegistry.get(ChargeProgressPapi.NAME).isPresent());
    }
}
