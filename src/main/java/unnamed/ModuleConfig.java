/*
 * Pairs a module's name with its EmVersionType publish level; both fields are final and set once
 * by the constructor.
 */
package unnamed;

import com.tencent.pb.common.config.PbPublishConfig.EmVersionType;

/**
 * A module's name and publish level.
 */
public class ModuleConfig {

    public final String name;

    public final EmVersionType level;

    public ModuleConfig(String name, EmVersionType level) {
        this.name = name;
        this.level = level;
    }
}
