// Stand-in for xUtils (com.lidroid.xutils), which no registry serves: names the view ids whose
// clicks ViewUtils.inject routes to the annotated method, a void m(View).
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
	int[] value();
}
