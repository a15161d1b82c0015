#!/usr/bin/perl
# Prints a public.xml that pins every id of the given hand-written R classes (attrs at 0x7f01, see
# ResTypeSwap). A style field names the style of that exact name in res/, else its underscores are dots.
use strict;
my ($res, @files) = @ARGV;
my %styles = map { $_ => 1 } (`cat $res/values*/*.xml 2>/dev/null` =~ /<style\s+name="([^"]+)"/g);
my %seen;
print "<resources>\n";
for my $file (@files) {
  open(my $fh, '<', $file) or die "$file: $!";
  my $type;
  while (<$fh>) {
    $type = $1 if /static final class (\w+)/;
    next if !$type || $type eq 'styleable';
    next unless /static int (\w+) = (0x[0-9a-fA-F]+|\d+);/;
    my ($name, $id) = ($1, $2);
    $id = hex($id) if $id =~ /^0x/;
    $name =~ s/_/./g if $type eq 'style' && !$styles{$name};
    $id = ($id & 0xff00ffff) | 0x010000 if $type eq 'attr';
    next if $seen{"$type/$name"}++;
    printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", $type, $name, $id;
  }
}
print "</resources>\n";
