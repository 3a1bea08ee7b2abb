// Stand-in for ButterKnife: sets each @a field of the activity to findViewById(a()).
package butterknife;

import android.app.Activity;

import java.lang.reflect.Field;

public final class ButterKnife {
    public static void bind(Activity target) {
        for (Field field : target.getClass().getDeclaredFields()) {
            a bind = field.getAnnotation(a.class);
            if (bind != null) {
                try {
                    field.setAccessible(true);
                    field.set(target, target.findViewById(bind.a()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
