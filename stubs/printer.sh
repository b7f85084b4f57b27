#!/usr/bin/env bash
# Stand-in printer for File > Print (a printer is a device and is not rebuilt): a CUPS PostScript
# queue "PS" on a file device, made the system's default, so that each print job is written
# whole into FOLDER/printed.ps (a cover page, then the image page). Run as root on Debian:
#   stubs/printer.sh [FOLDER]            (FOLDER defaults to /tmp/printer)
#   gs -sDEVICE=png16m -o page%d.png FOLDER/printed.ps     turns the job into pictures
set -euo pipefail
out=${1:-/tmp/printer}
export DEBIAN_FRONTEND=noninteractive
dpkg -s cups cups-bsd > /dev/null 2>&1 || { apt-get update -qq; apt-get install -y -qq cups cups-bsd > /dev/null; }
# Java's IPP service, used while cupsd listens on localhost:631, refuses the JobName attribute;
# with cupsd on its local socket only, Java takes its lpr-based service, which accepts it.
sed -i 's/^Listen localhost:631/#&/' /etc/cups/cupsd.conf
grep -q '^FileDevice Yes' /etc/cups/cups-files.conf || echo 'FileDevice Yes' >> /etc/cups/cups-files.conf
# The file device writes as the lp user.
mkdir -p "$out"
chmod 777 "$out"
pkill -x cupsd || true
while pgrep -x cupsd > /dev/null; do sleep 0.2; done
cupsd
for i in $(seq 50); do lpstat -r 2> /dev/null | grep -q 'is running' && break; sleep 0.2; done
lpadmin -p PS -v "file://$out/printed.ps" -m drv:///sample.drv/generic.ppd -E
lpadmin -d PS
