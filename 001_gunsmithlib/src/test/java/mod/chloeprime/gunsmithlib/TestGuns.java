/*
 * Parses the JSON into TaCZ gun data, files it as a "rifle" index under the given id and returns
 * that index, so tests can build gun stacks with the id. The JSON never changes the "rifle" type.
 */
package mod.chloeprime.gunsmithlib;

import com.google.gson.Gson;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import net.minecraft.resources.ResourceLocation;

/**
 * Loads test guns the way a gunpack gives them: gun data read from JSON, put in TaCZ's index.
 */
public final class TestGuns {
    private TestGuns() {
    }

    public static CommonGunIndex load(String id, String gunDataJson) {
        GunData data = new Gson().fromJson(gunDataJson, GunData.class);
        CommonGunIndex index = new CommonGunIndex("rifle", data);
        TimelessAPI.registerCommonGunIndex(new ResourceLocation(id), index);
        return index;
    }
}
