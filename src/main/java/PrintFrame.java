import javax.print.DocFlavor;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.swing.JFrame;

/**
 * Shows the system print dialog at (50,50), limited to services that can print a Printable with
 * the attributes in p.
 */
class PrintFrame extends JFrame
{
 public PrintFrame(PrintOptions p)
 {
  DocFlavor flavor=DocFlavor.SERVICE_FORMATTED.PRINTABLE;
  ServiceUI.printDialog(null, 50, 50,
  	PrintServiceLookup.lookupPrintServices(flavor, p), null, flavor, p);
 }
}
