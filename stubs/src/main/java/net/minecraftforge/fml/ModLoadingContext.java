// Stand-in for Forge's ModLoadingContext: the loading mod's id and the configs it registers.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

import java.util.ArrayList;
import java.util.List;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final List<ModConfig> configs = new ArrayList<>();
    private String modId;

    /**
     * One instance is shared here, whereas Forge's get() answers for the mod loading on the
     * current thread.
     */
    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void setModId(String modId) {
        this.modId = modId;
    }

    public List<ModConfig> getConfigs() {
        return configs;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, modId));
    }
}
