// Stand-in for the host framework's BDropDown: a button that drops down a widget.
package javax.baja.ui;

public class BDropDown extends BWidget
{
}
