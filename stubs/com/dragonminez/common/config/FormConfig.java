// Stand-in for dragonminez (com.dragonminez.common.config.FormConfig): plain host code for the mod's calls.
package com.dragonminez.common.config;

import java.util.LinkedHashMap;
import java.util.Map;

/** One form group (e.g. a race's super forms) and its forms by id, as read from races.json. */
public class FormConfig {
    private String groupName = "";
    private Map<String, FormData> forms = new LinkedHashMap<>();

    public String getGroupName() { return groupName == null ? "" : groupName; }
    public Map<String, FormData> getForms() { return forms; }
    public FormData getForm(String id) { return forms.get(id); }

    public static class FormData {
        private String name;
        private Integer unlockOnSkillLevel;
        private String transformationAnimation;

        public String getName() { return name; }
        public Integer getUnlockOnSkillLevel() { return unlockOnSkillLevel; }
        public String getTransformationAnimation() { return transformationAnimation == null ? "" : transformationAnimation; }
    }
}
