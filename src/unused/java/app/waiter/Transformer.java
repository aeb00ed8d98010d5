/*
 * Two-way value conversion: apply uses a Context, revert needs none.
 */
package app.waiter;

import context.Context;

public interface Transformer {
  Object apply(Context settings, Object value);

  Object revert(Object value);
}
