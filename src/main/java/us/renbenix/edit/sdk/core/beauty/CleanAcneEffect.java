/*
 * Acne-cleaning beauty effect that keeps lists of face regions and acne points; both lists start
 * empty and the getters return them directly, so callers can fill them in place, and neither
 * command conversion builds an item.
 */
package us.renbenix.edit.sdk.core.beauty;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.edit.sdk.core.template.EffectItem;

public class CleanAcneEffect extends BeautyEffect {
    private List<FaceRegion> regions = new ArrayList<FaceRegion>();
    private List<AcnePoint> acnePoints = new ArrayList<AcnePoint>();

    public CleanAcneEffect() {
        this.name = "C360_Face_Clean_Acne";
    }

    public List<FaceRegion> getRegions() {
        return regions;
    }

    public List<AcnePoint> getAcnePoints() {
        return acnePoints;
    }

    @Override
    public EffectItem toGpuCommand() {
        return null;
    }

    @Override
    public EffectItem toEffectCommand() {
        return null;
    }
}
